package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Message, confirm and pick-one dialogs. */
object DialogHelper {
    /**
     * A message with an OK button and, when [cancelText] is given, a second button. [onOkListener]
     * runs on OK; [onBackListener] runs on the second button and when the dialog is cancelled.
     */
    fun showDialog(
        context: Context,
        title: String?,
        content: String?,
        okText: String? = context.getString(android.R.string.ok),
        cancelText: String? = null,
        onOkListener: (() -> Unit)? = null,
        onBackListener: (() -> Unit)? = null,
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title?.ifEmpty { null })
            .setMessage(content)
            .setPositiveButton(okText) { _, _ -> onOkListener?.invoke() }
            .setOnCancelListener { onBackListener?.invoke() }
        if (cancelText != null) builder.setNegativeButton(cancelText) { _, _ -> onBackListener?.invoke() }
        return builder.show()
    }

    fun showConfirm(
        context: Context,
        title: String?,
        message: String?,
        confirmText: String?,
        cancelText: String?,
        confirmClickListener: () -> Unit,
        cancelClickListener: () -> Unit,
    ): AlertDialog = showDialog(context, title, message, confirmText, cancelText, confirmClickListener, cancelClickListener)

    /** A list of [options]; [onSelected] gets the index of the one picked. */
    fun showOptions(context: Context, title: String?, options: Array<out String?>, onSelected: (Int) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title?.ifEmpty { null })
            .setItems(options) { _, which -> onSelected(which) }
            .show()
}
