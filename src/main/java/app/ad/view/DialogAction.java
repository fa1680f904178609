package app.ad.view;

/**
 * Action of a reward dialog button: hide the dialog and go on with the ad.
 */
public interface DialogAction {
    void onButtonClick();
}
