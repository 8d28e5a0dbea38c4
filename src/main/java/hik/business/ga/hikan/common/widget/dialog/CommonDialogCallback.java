package hik.business.ga.hikan.common.widget.dialog;

/** The dialogs' confirm/cancel callback under this name. */
public interface CommonDialogCallback extends DialogCallback {
}
