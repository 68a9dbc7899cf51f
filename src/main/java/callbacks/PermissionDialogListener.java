package callbacks;

/**
 * The two buttons of a permission dialog.
 */
public interface PermissionDialogListener {
    /**
     * The user accepted; onNegativeClick covers the decline button.
     */
    void onPositiveClick();

    void onNegativeClick();
}
