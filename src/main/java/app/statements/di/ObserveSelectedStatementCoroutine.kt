/*
 * Drives the statements screen from the view model's statementFile flow, one LoadState at a time:
 * a blocking progress dialog while loading, a message on error, and an external viewer for the
 * downloaded file on success. The fragment's alertDialog field is shared between emissions, and
 * each branch cancels the previous dialog first, so only the Loading branch leaves one open.
 * Error, Success and the dialog's Cancel button all set selectedStatement back to null.
 */
package app.statements.di

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.kreosoft.tpay.R
import io.state.LoadState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import sm.bkn301.tpay.transactions.statements.StatementsFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ObserveSelectedStatementCoroutine(
    private val fragment: StatementsFragment,
) {

    /**
     * A null value means no statement is being loaded, so its only effect is to close any dialog
     * still showing.
     */
    class SelectedStatementCollector(
        private val fragment: StatementsFragment,
    ) : FlowCollector<LoadState<File>?> {
        override suspend fun emit(value: LoadState<File>?) {
            when (value) {

                is LoadState.Error -> {
                    // Удаление диалогового окна "Loading"
                    fragment.alertDialog?.cancel()

                    val errorMessage = fragment.errorFormatter.format(value.error)
                    fragment.showMessage(errorMessage)

                    // The same reset that ClearErrorAction performs from the Cancel button.
                    fragment.viewModel
                        .selectedStatement.value = null
                }

                is LoadState.Loading -> {// Создание представления ProgressBar
                    // The negative button closes the dialog on its own and then runs this action,
                    // which only clears the selection.
                    val cancelAction: () -> Unit = ClearErrorAction(fragment)

                    // Удаление диалогового окна "Loading"
                    fragment.alertDialog?.cancel()
                    val container = FrameLayout(fragment.requireContext())

                    val progressBar = ProgressBar(fragment.requireContext())

                    val flayoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                    // Margins of 25 and 20 dp in pixels: a density of 2.75 gives 68 and 55 px.
                    val scale =
                        fragment.requireContext().resources.displayMetrics.density
                    flayoutParams.topMargin = (1 * 25 * scale).toInt()
                    flayoutParams.bottomMargin = (1 * 20 * scale).toInt()
                    progressBar.layoutParams = flayoutParams
                    container.addView(progressBar)

                    val dialogBuilder = MaterialAlertDialogBuilder(fragment.requireContext())
                    dialogBuilder.setView(container)
                    dialogBuilder.setNegativeButton(R.string.cancel) { _, _ ->
                        cancelAction()
                    }
                    // Back press and outside taps are ignored, so Cancel is the only way for the
                    // user to leave, and it always clears the selection.
                    dialogBuilder.setCancelable(false)
                    // show() returns the dialog, and it is stored so that the next emission can
                    // cancel it.
                    fragment.alertDialog = dialogBuilder.show()
                }

                // Открытие полученного файла во внешнем приложении
                is LoadState.Success -> {
                    fragment.alertDialog?.cancel()

                    // Cleared before the file is opened, so the selection is reset even if no app
                    // can show the file.
                    fragment.viewModel
                        .selectedStatement.value = null

                    val newFile = value.data

                    // The authority is the package name plus ".provider" and must match the app's
                    // FileProvider; a file outside that provider's configured paths makes
                    // getUriForFile throw IllegalArgumentException.
                    val fileUri = FileProvider.getUriForFile(
                        fragment.requireContext(),
                        "${fragment.requireContext().applicationContext.packageName}.provider",
                        newFile
                    )

                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(
                            fileUri,
                            fragment.requireContext().contentResolver.getType(fileUri)
                        )
                        // Gives the receiving app temporary read access to the content URI;
                        // without it the viewer cannot open the file.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    try {
                        // With no installed app for this type, startActivity throws, and the user
                        // gets a message instead of a crash.
                        fragment.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        fragment.showMessage(
                            fragment.getString(
                                R.string.statements_no_activity_found_error
                            )
                        )
                    }
                }

                null -> {
                    fragment.alertDialog?.cancel()
                }
            }

        }
    }

    class ClearErrorAction(
        private val fragment: StatementsFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.viewModel
                .selectedStatement.value = null
        }
    }

    /**
     * collect suspends for as long as statementFile keeps emitting, so this returns only when the
     * flow completes or the caller's coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.viewModel
            .statementFile
            .collect(SelectedStatementCollector(fragment))
    }
}
