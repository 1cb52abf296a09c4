/*
 * Turns Android KeyEvent key codes into the command text that different kinds of remote devices
 * expect, with one SparseArray table per device family. The init block fills all seven tables
 * once, when the object is first used. After that, two lookup methods read them: getKeyMap returns
 * a whole table for a DeviceType, and getKeyName looks up one key code in that same table. Both
 * methods pick the table through the same ordinal switch, so a change to one switch must be made
 * in the other as well.
 */
package device.connect

import android.util.SparseArray
import android.view.KeyEvent
import com.connectsdk.service.netcast.NetcastVirtualKeycodes
import device.DeviceType

object KeyMapper {
    /**
     * Each table is keyed by an Android KeyEvent key code, and the value is the text sent for that
     * key. These are public, mutable vals, so anything written into a table by a caller changes
     * later lookups for every user of this object. This table holds names with a "KEY_" prefix.
     */
    val prefixedKeyNames = SparseArray<String>()
    /**
     * Capitalised words such as "Select"; it has no power or volume keys.
     */
    val webKeyNames = SparseArray<String>()
    /**
     * Bare upper-case names, with each digit key mapped to the digit itself.
     */
    val plainKeyNames = SparseArray<String>()
    /**
     * Mostly capitalised words, with POWER as the only upper-case name.
     */
    val mixedKeyNames = SparseArray<String>()
    /**
     * The same "KEY_" form as prefixedKeyNames, but several keys map to different names.
     */
    val contentKeyNames = SparseArray<String>()
    /**
     * Decimal strings built from NetcastVirtualKeycodes codes, plus two literal words.
     */
    val netcastKeyNames = SparseArray<String>()
    /**
     * Whole JSON payloads rather than key names.
     */
    val jsonKeyCommands = SparseArray<String>()


    // Tables are chosen by the position of the device type in DeviceType
    fun getKeyMap(deviceType: DeviceType): SparseArray<String> {
        // Ordinals 4, 5 and 6, and any above 9, have no table. For them, a new empty SparseArray
        // is built on each call, so writes into it are lost. For the listed ordinals, the shared
        // table itself is returned. Inserting or reordering DeviceType entries moves which table a
        // type receives.
        return when (deviceType.ordinal) {
            0 -> mixedKeyNames
            1 -> prefixedKeyNames
            2 -> webKeyNames
            3 -> plainKeyNames
            7 -> contentKeyNames
            8 -> netcastKeyNames
            9 -> jsonKeyCommands
            else -> SparseArray()
        }
    }

    /**
     * Two empty results are possible. A listed ordinal whose table lacks the key code gives null,
     * because SparseArray.get returns null for a missing key. An unlisted ordinal gives "".
     */
    fun getKeyName(keycode: Int, deviceType: DeviceType): String? {
        // Example: KEYCODE_ENTER gives "Select" for ordinal 0, "KEY_ENTER" for ordinal 1, the OK
        // code string for ordinal 8, and "" for ordinal 5. KEYCODE_VOLUME_UP for ordinal 3 gives
        // null, because the plain table has no volume keys.
        return when (deviceType.ordinal) {
            0 -> mixedKeyNames[keycode]
            1 -> prefixedKeyNames[keycode]
            2 -> webKeyNames[keycode]
            3 -> plainKeyNames[keycode]
            7 -> contentKeyNames[keycode]
            8 -> netcastKeyNames[keycode]
            9 -> jsonKeyCommands[keycode]
            else -> ""
        }
    }

    /**
     * This block runs once, after the property initializers above, so every table exists before it
     * is filled; the declarations must stay above this block. SparseArray.append is fastest when
     * keys arrive in ascending order. These key codes are not sorted, so append falls back to a
     * sorted insert, which gives the same table. Appending a key code that is already present
     * replaces its value.
     */
    init {
        // In the plain table, ESCAPE sends "EXIT" and TV_CONTENTS_MENU sends "LIST". The table has
        // no volume, channel or media keys.
        plainKeyNames.append(KeyEvent.KEYCODE_POWER, "POWER")
        plainKeyNames.append(KeyEvent.KEYCODE_DPAD_UP, "UP")
        plainKeyNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "DOWN")
        plainKeyNames.append(KeyEvent.KEYCODE_DPAD_LEFT, "LEFT")
        plainKeyNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "RIGHT")
        plainKeyNames.append(KeyEvent.KEYCODE_ENTER, "ENTER")
        plainKeyNames.append(KeyEvent.KEYCODE_HOME, "HOME")
        plainKeyNames.append(KeyEvent.KEYCODE_BACK, "BACK")
        plainKeyNames.append(KeyEvent.KEYCODE_VOLUME_MUTE, "MUTE")
        plainKeyNames.append(KeyEvent.KEYCODE_ESCAPE, "EXIT")
        plainKeyNames.append(KeyEvent.KEYCODE_INFO, "INFO")
        plainKeyNames.append(KeyEvent.KEYCODE_MENU, "MENU")
        plainKeyNames.append(KeyEvent.KEYCODE_GUIDE, "GUIDE")
        plainKeyNames.append(KeyEvent.KEYCODE_SEARCH, "SEARCH")
        plainKeyNames.append(KeyEvent.KEYCODE_PROG_RED, "RED")
        plainKeyNames.append(KeyEvent.KEYCODE_PROG_GREEN, "GREEN")
        plainKeyNames.append(KeyEvent.KEYCODE_PROG_YELLOW, "YELLOW")
        plainKeyNames.append(KeyEvent.KEYCODE_PROG_BLUE, "BLUE")
        plainKeyNames.append(KeyEvent.KEYCODE_1, "1")
        plainKeyNames.append(KeyEvent.KEYCODE_2, "2")
        plainKeyNames.append(KeyEvent.KEYCODE_3, "3")
        plainKeyNames.append(KeyEvent.KEYCODE_4, "4")
        plainKeyNames.append(KeyEvent.KEYCODE_5, "5")
        plainKeyNames.append(KeyEvent.KEYCODE_6, "6")
        plainKeyNames.append(KeyEvent.KEYCODE_7, "7")
        plainKeyNames.append(KeyEvent.KEYCODE_8, "8")
        plainKeyNames.append(KeyEvent.KEYCODE_9, "9")
        plainKeyNames.append(KeyEvent.KEYCODE_0, "0")
        plainKeyNames.append (KeyEvent.KEYCODE_TV_CONTENTS_MENU, "LIST")

        // Unlike the plain table, this one has volume, channel, previous-channel and input keys,
        // but no INFO or GUIDE. BACK is sent as KEY_RETURN, and ESCAPE as KEY_EXIT.
        prefixedKeyNames.append(KeyEvent.KEYCODE_HOME, "KEY_HOME")
        prefixedKeyNames.append(KeyEvent.KEYCODE_BACK, "KEY_RETURN")
        prefixedKeyNames.append(KeyEvent.KEYCODE_ESCAPE, "KEY_EXIT")
        prefixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_MUTE, "KEY_MUTE")
        prefixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_UP, "KEY_VOLUP")
        prefixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_DOWN, "KEY_VOLDOWN")
        prefixedKeyNames.append(KeyEvent.KEYCODE_CHANNEL_UP, "KEY_CHUP")
        prefixedKeyNames.append(KeyEvent.KEYCODE_CHANNEL_DOWN, "KEY_CHDOWN")
        prefixedKeyNames.append(KeyEvent.KEYCODE_LAST_CHANNEL, "KEY_PRECH")
        prefixedKeyNames.append(KeyEvent.KEYCODE_TV_INPUT, "KEY_SOURCE")
        prefixedKeyNames.append(
            KeyEvent.KEYCODE_TV_CONTENTS_MENU,
            "KEY_CH_LIST"
        )
        prefixedKeyNames.append(KeyEvent.KEYCODE_MENU, "KEY_MENU")
        // HELP here and MEDIA_PLAY_PAUSE below hold an empty string. getKeyName therefore returns
        // "" for them instead of null, and both keys still appear in the table that getKeyMap
        // returns.
        prefixedKeyNames.append(KeyEvent.KEYCODE_HELP, "")
        prefixedKeyNames.append(
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            ""
        )
        prefixedKeyNames.append(KeyEvent.KEYCODE_POWER, "KEY_POWER")
        prefixedKeyNames.append(KeyEvent.KEYCODE_SEARCH, "KEY_SEARCH")
        prefixedKeyNames.append(KeyEvent.KEYCODE_PROG_RED, "KEY_RED")
        prefixedKeyNames.append(KeyEvent.KEYCODE_PROG_GREEN, "KEY_GREEN")
        prefixedKeyNames.append(KeyEvent.KEYCODE_PROG_YELLOW, "KEY_YELLOW")
        prefixedKeyNames.append(KeyEvent.KEYCODE_PROG_BLUE, "KEY_BLUE")
        prefixedKeyNames.append(KeyEvent.KEYCODE_DPAD_UP, "KEY_UP")
        prefixedKeyNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "KEY_DOWN")
        prefixedKeyNames.append(
            KeyEvent.KEYCODE_DPAD_LEFT,
            "KEY_LEFT"
        )
        prefixedKeyNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "KEY_RIGHT")
        prefixedKeyNames.append(KeyEvent.KEYCODE_ENTER, "KEY_ENTER")
        prefixedKeyNames.append(KeyEvent.KEYCODE_0, "KEY_0")
        prefixedKeyNames.append(KeyEvent.KEYCODE_1, "KEY_1")
        prefixedKeyNames.append(KeyEvent.KEYCODE_2, "KEY_2")
        prefixedKeyNames.append(KeyEvent.KEYCODE_3, "KEY_3")
        prefixedKeyNames.append(KeyEvent.KEYCODE_4, "KEY_4")
        prefixedKeyNames.append(KeyEvent.KEYCODE_5, "KEY_5")
        prefixedKeyNames.append(KeyEvent.KEYCODE_6, "KEY_6")
        prefixedKeyNames.append(KeyEvent.KEYCODE_7, "KEY_7")
        prefixedKeyNames.append(KeyEvent.KEYCODE_8, "KEY_8")
        prefixedKeyNames.append(KeyEvent.KEYCODE_9, "KEY_9")

        // ENTER is sent as "Select", and rewind and fast forward are sent as "Rev" and "Fwd". F5
        // maps to "InstantReplay" and FORWARD_DEL to "Backspace". This table has no digit keys and
        // no MENU.
        mixedKeyNames.append(KeyEvent.KEYCODE_POWER, "POWER")
        mixedKeyNames.append(KeyEvent.KEYCODE_INFO, "Info")
        mixedKeyNames.append(KeyEvent.KEYCODE_BACK, "Back")
        mixedKeyNames.append(KeyEvent.KEYCODE_HOME, "Home")
        mixedKeyNames.append(KeyEvent.KEYCODE_DPAD_UP, "Up")
        mixedKeyNames.append(KeyEvent.KEYCODE_DPAD_LEFT, "Left")
        mixedKeyNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "Right")
        mixedKeyNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "Down")
        mixedKeyNames.append(KeyEvent.KEYCODE_ENTER, "Select")
        mixedKeyNames.append(KeyEvent.KEYCODE_MEDIA_REWIND, "Rev")
        mixedKeyNames.append(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "Play")
        mixedKeyNames.append(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "Fwd")
        mixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_MUTE, "VolumeMute")
        mixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_DOWN, "VolumeDown")
        mixedKeyNames.append(KeyEvent.KEYCODE_VOLUME_UP, "VolumeUp")
        mixedKeyNames.append(KeyEvent.KEYCODE_F5, "InstantReplay")
        mixedKeyNames.append(KeyEvent.KEYCODE_FORWARD_DEL, "Backspace")

        // Uses the same navigation and media names as the mixed table. It drops POWER, INFO and
        // the volume keys, adds MENU in upper case and adds SEARCH in lower case, so letter case
        // differs between entries of the same table.
        webKeyNames.append(KeyEvent.KEYCODE_BACK, "Back")
        webKeyNames.append(KeyEvent.KEYCODE_HOME, "Home")
        webKeyNames.append(KeyEvent.KEYCODE_DPAD_UP, "Up")
        webKeyNames.append(KeyEvent.KEYCODE_DPAD_LEFT, "Left")
        webKeyNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "Right")
        webKeyNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "Down")
        webKeyNames.append(KeyEvent.KEYCODE_ENTER, "Select")
        webKeyNames.append(KeyEvent.KEYCODE_MEDIA_REWIND, "Rev")
        webKeyNames.append(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, "Play")
        webKeyNames.append(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, "Fwd")
        webKeyNames.append(KeyEvent.KEYCODE_MENU, "MENU")
        webKeyNames.append(KeyEvent.KEYCODE_SEARCH, "search")

        // Same "KEY_" form as the prefixed table, but several keys send different names: HOME
        // sends KEY_CONTENTS, POWER sends KEY_POWEROFF, SEARCH sends KEY_DTV_SIGNAL, HELP sends
        // KEY_TOPMENU, and SYM sends KEY_TOOLS. It also adds INFO and GUIDE, which the prefixed
        // table lacks.
        contentKeyNames.append(KeyEvent.KEYCODE_HOME, "KEY_CONTENTS")
        contentKeyNames.append(KeyEvent.KEYCODE_BACK, "KEY_RETURN")
        contentKeyNames.append(KeyEvent.KEYCODE_ESCAPE, "KEY_EXIT")
        contentKeyNames.append(KeyEvent.KEYCODE_VOLUME_MUTE, "KEY_MUTE")
        contentKeyNames.append(KeyEvent.KEYCODE_VOLUME_UP, "KEY_VOLUP")
        contentKeyNames.append(KeyEvent.KEYCODE_VOLUME_DOWN, "KEY_VOLDOWN")
        contentKeyNames.append(KeyEvent.KEYCODE_CHANNEL_UP, "KEY_CHUP")
        contentKeyNames.append(KeyEvent.KEYCODE_CHANNEL_DOWN, "KEY_CHDOWN")
        contentKeyNames.append(KeyEvent.KEYCODE_LAST_CHANNEL, "KEY_PRECH")
        contentKeyNames.append(KeyEvent.KEYCODE_TV_INPUT, "KEY_SOURCE")
        contentKeyNames.append(KeyEvent.KEYCODE_TV_CONTENTS_MENU, "KEY_CH_LIST")
        contentKeyNames.append(KeyEvent.KEYCODE_MENU, "KEY_MENU")
        contentKeyNames.append(KeyEvent.KEYCODE_HELP, "KEY_TOPMENU")
        contentKeyNames.append(KeyEvent.KEYCODE_POWER, "KEY_POWEROFF")
        contentKeyNames.append(KeyEvent.KEYCODE_SEARCH, "KEY_DTV_SIGNAL")
        contentKeyNames.append(KeyEvent.KEYCODE_PROG_RED, "KEY_RED")
        contentKeyNames.append(KeyEvent.KEYCODE_PROG_GREEN, "KEY_GREEN")
        contentKeyNames.append(KeyEvent.KEYCODE_PROG_YELLOW, "KEY_YELLOW")
        contentKeyNames.append(KeyEvent.KEYCODE_PROG_BLUE, "KEY_BLUE")
        contentKeyNames.append(KeyEvent.KEYCODE_INFO, "KEY_INFO")
        contentKeyNames.append(KeyEvent.KEYCODE_GUIDE, "KEY_GUIDE")
        contentKeyNames.append(KeyEvent.KEYCODE_SYM, "KEY_TOOLS")
        contentKeyNames.append(KeyEvent.KEYCODE_DPAD_UP, "KEY_UP")
        contentKeyNames.append(KeyEvent.KEYCODE_DPAD_DOWN, "KEY_DOWN")
        contentKeyNames.append(KeyEvent.KEYCODE_DPAD_LEFT, "KEY_LEFT")
        contentKeyNames.append(KeyEvent.KEYCODE_DPAD_RIGHT, "KEY_RIGHT")
        contentKeyNames.append(KeyEvent.KEYCODE_ENTER, "KEY_ENTER")
        contentKeyNames.append(KeyEvent.KEYCODE_0, "KEY_0")
        contentKeyNames.append(KeyEvent.KEYCODE_1, "KEY_1")
        contentKeyNames.append(KeyEvent.KEYCODE_2, "KEY_2")
        contentKeyNames.append(KeyEvent.KEYCODE_3, "KEY_3")
        contentKeyNames.append(KeyEvent.KEYCODE_4, "KEY_4")
        contentKeyNames.append(KeyEvent.KEYCODE_5, "KEY_5")
        contentKeyNames.append(KeyEvent.KEYCODE_6, "KEY_6")
        contentKeyNames.append(KeyEvent.KEYCODE_7, "KEY_7")
        contentKeyNames.append(KeyEvent.KEYCODE_8, "KEY_8")
        contentKeyNames.append(KeyEvent.KEYCODE_9, "KEY_9")

        // Each value is the numeric code of a NetcastVirtualKeycodes entry converted to a decimal
        // string. Callers therefore receive digits rather than names, and must parse a value if
        // they need the number.
        netcastKeyNames.apply {
            append(KeyEvent.KEYCODE_POWER, NetcastVirtualKeycodes.POWER.code.toString())
            append(KeyEvent.KEYCODE_DPAD_UP, NetcastVirtualKeycodes.KEY_UP.code.toString())
            append(KeyEvent.KEYCODE_DPAD_DOWN, NetcastVirtualKeycodes.KEY_DOWN.code.toString())
            append(KeyEvent.KEYCODE_DPAD_LEFT, NetcastVirtualKeycodes.KEY_LEFT.code.toString())
            append(KeyEvent.KEYCODE_DPAD_RIGHT, NetcastVirtualKeycodes.KEY_RIGHT.code.toString())
            append(KeyEvent.KEYCODE_ENTER, NetcastVirtualKeycodes.OK.code.toString())
            append(KeyEvent.KEYCODE_VOLUME_UP, NetcastVirtualKeycodes.VOLUME_UP.code.toString())
            append(KeyEvent.KEYCODE_VOLUME_DOWN, NetcastVirtualKeycodes.VOLUME_DOWN.code.toString())
            append(KeyEvent.KEYCODE_VOLUME_MUTE, NetcastVirtualKeycodes.MUTE.code.toString())
            append(KeyEvent.KEYCODE_CHANNEL_UP, NetcastVirtualKeycodes.CHANNEL_UP.code.toString())
            append(KeyEvent.KEYCODE_CHANNEL_DOWN, NetcastVirtualKeycodes.CHANNEL_DOWN.code.toString())
            append(KeyEvent.KEYCODE_1, NetcastVirtualKeycodes.NUMBER_1.code.toString())
            append(KeyEvent.KEYCODE_2, NetcastVirtualKeycodes.NUMBER_2.code.toString())
            append(KeyEvent.KEYCODE_3, NetcastVirtualKeycodes.NUMBER_3.code.toString())
            append(KeyEvent.KEYCODE_4, NetcastVirtualKeycodes.NUMBER_4.code.toString())
            append(KeyEvent.KEYCODE_5, NetcastVirtualKeycodes.NUMBER_5.code.toString())
            append(KeyEvent.KEYCODE_6, NetcastVirtualKeycodes.NUMBER_6.code.toString())
            append(KeyEvent.KEYCODE_7, NetcastVirtualKeycodes.NUMBER_7.code.toString())
            append(KeyEvent.KEYCODE_8, NetcastVirtualKeycodes.NUMBER_8.code.toString())
            append(KeyEvent.KEYCODE_9, NetcastVirtualKeycodes.NUMBER_9.code.toString())
            append(KeyEvent.KEYCODE_0, NetcastVirtualKeycodes.NUMBER_0.code.toString())
            // Some Android keys map to Netcast keys of a different name: TV_CONTENTS_MENU goes to
            // PROGRAM_LIST, LAST_CHANNEL to PREVIOUS_CHANNEL, and below, SEARCH goes to MY_APPS,
            // INFO to CURRENT_PROGRAM_INFO, and TV_INPUT to EXTERNAL_INPUT.
            append(KeyEvent.KEYCODE_TV_CONTENTS_MENU, NetcastVirtualKeycodes.PROGRAM_LIST.code.toString())
            append(KeyEvent.KEYCODE_LAST_CHANNEL, NetcastVirtualKeycodes.PREVIOUS_CHANNEL.code.toString())
            append(KeyEvent.KEYCODE_HOME, NetcastVirtualKeycodes.HOME.code.toString())
            append(KeyEvent.KEYCODE_BACK, NetcastVirtualKeycodes.BACK.code.toString())
            append(KeyEvent.KEYCODE_ESCAPE, NetcastVirtualKeycodes.EXIT.code.toString())
            append(KeyEvent.KEYCODE_MENU, NetcastVirtualKeycodes.MENU.code.toString())
            append(KeyEvent.KEYCODE_INFO, NetcastVirtualKeycodes.CURRENT_PROGRAM_INFO.code.toString())
            append(KeyEvent.KEYCODE_SEARCH, NetcastVirtualKeycodes.MY_APPS.code.toString())
            append(KeyEvent.KEYCODE_TV_INPUT, NetcastVirtualKeycodes.EXTERNAL_INPUT.code.toString())
            // HELP and GUIDE are the only entries in this table that hold literal words instead of
            // digit strings, so parsing every value of this table as an integer fails for these
            // two.
            append(KeyEvent.KEYCODE_HELP, "BOOST_USER_E_MANUAL")
            append(KeyEvent.KEYCODE_GUIDE, "BOOST_GUIDE")
            append(KeyEvent.KEYCODE_PROG_RED, NetcastVirtualKeycodes.RED.code.toString())
            append(KeyEvent.KEYCODE_PROG_GREEN, NetcastVirtualKeycodes.GREEN.code.toString())
            append(KeyEvent.KEYCODE_PROG_YELLOW, NetcastVirtualKeycodes.YELLOW.code.toString())
            append(KeyEvent.KEYCODE_PROG_BLUE, NetcastVirtualKeycodes.BLUE.code.toString())
        }

        // Each value is a complete JSON object: a KEYLIST array holding one entry with a CODE, the
        // ACTION "KEYPRESS" and a CODESET. Keys in the same CODESET differ only by CODE, so the
        // same CODE number can appear for different keys under different CODESETs. This table is
        // the only one to map DEL, MINUS, TV_ZOOM_MODE, CAPTIONS and WINDOW, and it has no colour
        // keys.
        jsonKeyCommands.apply {

            append (KeyEvent.KEYCODE_HOME,"{\"KEYLIST\":[{\"CODE\":15,\"ACTION\":\"KEYPRESS\",\"CODESET\":4}]}")
            append (KeyEvent.KEYCODE_BACK,"{\"KEYLIST\":[{\"CODE\":0,\"ACTION\":\"KEYPRESS\",\"CODESET\":4}]}")
            append (KeyEvent.KEYCODE_ESCAPE,"{\"KEYLIST\":[{\"CODE\":3,\"ACTION\":\"KEYPRESS\",\"CODESET\":4}]}")
            append (KeyEvent.KEYCODE_DEL,"{\"KEYLIST\":[{\"CODE\":8,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_VOLUME_MUTE,"{\"KEYLIST\":[{\"CODE\":4,\"ACTION\":\"KEYPRESS\",\"CODESET\":5}]}")
            append (KeyEvent.KEYCODE_VOLUME_UP,"{\"KEYLIST\":[{\"CODE\":1,\"ACTION\":\"KEYPRESS\",\"CODESET\":5}]}")
            append (KeyEvent.KEYCODE_VOLUME_DOWN,"{\"KEYLIST\":[{\"CODE\":0,\"ACTION\":\"KEYPRESS\",\"CODESET\":5}]}")
            append (KeyEvent.KEYCODE_CHANNEL_UP,"{\"KEYLIST\":[{\"CODE\":1,\"ACTION\":\"KEYPRESS\",\"CODESET\":8}]}")
            append (KeyEvent.KEYCODE_CHANNEL_DOWN,"{\"KEYLIST\":[{\"CODE\":0,\"ACTION\":\"KEYPRESS\",\"CODESET\":8}]}")
            append (KeyEvent.KEYCODE_LAST_CHANNEL,"{\"KEYLIST\":[{\"CODE\":2,\"ACTION\":\"KEYPRESS\",\"CODESET\":8}]}")
            append (KeyEvent.KEYCODE_MINUS,"{\"KEYLIST\":[{\"CODE\":45,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_MENU,"{\"KEYLIST\":[{\"CODE\":8,\"ACTION\":\"KEYPRESS\",\"CODESET\":4}]}")
            append (KeyEvent.KEYCODE_TV_ZOOM_MODE,"{\"KEYLIST\":[{\"CODE\":2,\"ACTION\":\"KEYPRESS\",\"CODESET\":6}]}")
            append (KeyEvent.KEYCODE_POWER,"{\"KEYLIST\":[{\"CODE\":2,\"ACTION\":\"KEYPRESS\",\"CODESET\":11}]}")
            append (KeyEvent.KEYCODE_CAPTIONS,"{\"KEYLIST\":[{\"CODE\":1,\"ACTION\":\"KEYPRESS\",\"CODESET\":13}]}")
            append (KeyEvent.KEYCODE_INFO,"{\"KEYLIST\":[{\"CODE\":6,\"ACTION\":\"KEYPRESS\",\"CODESET\":4}]}")
            append (KeyEvent.KEYCODE_WINDOW,"{\"KEYLIST\":[{\"CODE\":0,\"ACTION\":\"KEYPRESS\",\"CODESET\":6}]}")
            append (KeyEvent.KEYCODE_DPAD_UP,"{\"KEYLIST\":[{\"CODE\":8,\"ACTION\":\"KEYPRESS\",\"CODESET\":3}]}")
            append (KeyEvent.KEYCODE_DPAD_DOWN,"{\"KEYLIST\":[{\"CODE\":0,\"ACTION\":\"KEYPRESS\",\"CODESET\":3}]}")
            append (KeyEvent.KEYCODE_DPAD_LEFT,"{\"KEYLIST\":[{\"CODE\":1,\"ACTION\":\"KEYPRESS\",\"CODESET\":3}]}")
            append (KeyEvent.KEYCODE_DPAD_RIGHT,"{\"KEYLIST\":[{\"CODE\":7,\"ACTION\":\"KEYPRESS\",\"CODESET\":3}]}")
            append (KeyEvent.KEYCODE_ENTER,"{\"KEYLIST\":[{\"CODE\":2,\"ACTION\":\"KEYPRESS\",\"CODESET\":3}]}")
            // All ten digit keys share one CODESET, and their CODE rises by one from KEYCODE_0 to
            // KEYCODE_9.
            append (KeyEvent.KEYCODE_0,"{\"KEYLIST\":[{\"CODE\":48,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_1,"{\"KEYLIST\":[{\"CODE\":49,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_2,"{\"KEYLIST\":[{\"CODE\":50,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_3,"{\"KEYLIST\":[{\"CODE\":51,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_4,"{\"KEYLIST\":[{\"CODE\":52,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_5,"{\"KEYLIST\":[{\"CODE\":53,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_6,"{\"KEYLIST\":[{\"CODE\":54,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_7,"{\"KEYLIST\":[{\"CODE\":55,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_8,"{\"KEYLIST\":[{\"CODE\":56,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")
            append (KeyEvent.KEYCODE_9,"{\"KEYLIST\":[{\"CODE\":57,\"ACTION\":\"KEYPRESS\",\"CODESET\":0}]}")

        }
    }


}
