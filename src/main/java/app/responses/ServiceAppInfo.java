/*
 * Subclass of AppInfo that adds no fields or behaviour of its own.
 */
package app.responses;

import com.connectsdk.core.AppInfo;

public final class ServiceAppInfo extends AppInfo {
}
