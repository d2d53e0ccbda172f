/*
 * Shows a bottom sheet offering camera or album and passes the tapped choice to a listener
 * supplied by the caller. showCaptureActionSheet gets a titled builder from showActionSheet,
 * attaches the click handler and then shows the sheet. The helper only builds the sheet and never
 * shows it.
 */
package com.lanrovex.vjh.widget;

import android.app.Activity;
import android.content.DialogInterface;

import app.lanrovex.vjh.R;

import com.cocosw.bottomsheet.BottomSheet;

/**
 * AppActionSheet
 */
public class AppActionSheet {


    /**
     * Capture Action Sheet Listener
     */
    public interface ActionSheetCaptureListener {

        public void fromCamera();

        public void fromAlbum();
    }


    /**
     * show action sheet
     *
     * @param context
     * @param listener
     */
    public static void showCaptureActionSheet(
            Activity context, final ActionSheetCaptureListener listener) {

        BottomSheet.Builder actionSheet =
                showActionSheet(context, context.getString(R.string.capture_title),
                        R.menu.action_sheet_capture);
        // The handler switches on the menu item id passed as which; ids other than the two capture
        // items are ignored.
        actionSheet.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.capture_camera:
                        listener.fromCamera();
                        break;
                    case R.id.capture_album:
                        listener.fromAlbum();
                        break;

                }

            }
        });

        actionSheet.show();

    }


    /**
     * private methods
     *
     * @param context     activity
     * @param title       action sheet's title
     * @param actionsMenu action menus xml file
     * @return BottomSheet.Builder
     */
    private static BottomSheet.Builder showActionSheet(
            Activity context, String title, int actionsMenu) {
        // Returns the builder without showing it, so the caller can attach a listener before
        // calling show.
        return new BottomSheet.Builder(context).title(title).sheet(actionsMenu);
    }
}
