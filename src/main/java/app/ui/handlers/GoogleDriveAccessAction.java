package app.ui.handlers;

import app.callback.CastCallback;
import app.cast.viewmodel.BaseDriveViewModel;
import app.drive.CloudSource;
import app.drive.DriveItem;

import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity;

/**
 * Receives whether Drive access was granted for the given item.
 */
public final class GoogleDriveAccessAction implements qb.l_2 {

    private final GoogleDriveActivity activity;
    private final DriveItem viewModel;

    public GoogleDriveAccessAction(GoogleDriveActivity activity, DriveItem viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object value) {
        Boolean hasAccess = (Boolean) value;
        // The value is unboxed, so it must not be null. Casting starts only on true; false does
        // nothing.
        if (hasAccess) {
            GoogleDriveActivity hostActivity = activity;
            BaseDriveViewModel model = hostActivity.getViewModel();
            model.startCast(hostActivity, viewModel, CloudSource.GoogleDrive, new CastCallback(hostActivity, 2));
        }
        return cb.A_2.a;
    }
}
