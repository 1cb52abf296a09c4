/*
 * Callback for a Google Drive access check. On true it asks the Drive view model to cast the held
 * item from Google Drive, and on false it does nothing.
 */
package app.ui.handlers;

import app.cast.viewmodel.BaseDriveViewModel;
import app.dispatch.DispatchRunnable2;
import app.drive.CloudSource;
import app.drive.DriveItem;

import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GoogleDriveAccessAction implements Function1<Boolean, Unit> {

    private final GoogleDriveActivity activity;
    private final DriveItem viewModel;

    public GoogleDriveAccessAction(GoogleDriveActivity activity, DriveItem viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Boolean value) {
        Boolean hasAccess = value;
        // Because the value is unboxed, a null value throws NullPointerException instead of
        // counting as false.
        if (hasAccess) {
            GoogleDriveActivity hostActivity = activity;
            BaseDriveViewModel model = hostActivity.getViewModel();
            // A file already in the cache is cast at once; the player screen opens once it plays.
            model.startCast(hostActivity, viewModel, CloudSource.GoogleDrive, () -> {
                // The completion step is DispatchRunnable2 with kind 9. It runs directly on the
                // calling thread rather than being posted.
                new DispatchRunnable2(hostActivity, 9).run();
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }
}
