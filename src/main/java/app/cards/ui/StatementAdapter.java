/*
 * Lists statements in a RecyclerView with one separator row above and one below them. Row
 * positions map onto the statements list with an offset of one. Separator rows use
 * SeparatorViewHolder, and statement rows use the inner StatementViewHolder, which shows the
 * description and passes clicks to onStatementClick.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.kreosoft.tpay.R;
import com.kreosoft.tpay.databinding.StatementItemBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import sm.bkn301.tpay.data.model.Statement;

public final class StatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

 /**
  * Read directly by getItemCount and onBindViewHolder; this class sends no change notification
  * when the list is modified, so RecyclerView must be notified separately.
  */
 public final @NotNull List<Statement> statements;

 public @Nullable Function1<? super Statement, Unit> onStatementClick;

 public StatementAdapter() {
  statements = new ArrayList<>();
 }

 @Override
 public int getItemCount() {
  // Example: 3 statements give 5 rows, with separators at positions 0 and 4; an empty list gives
  // no rows at all, not two separators.
  final int statementsCount = statements.size();
  // one separator above and one below the statements
  return statementsCount > 0 ? statementsCount + 2 : 0;
 }

 @Override
 public int getItemViewType(final int position) {
  // 0: separator, 1: statement
  return position == 0 || position == getItemCount() - 1 ? 0 : 1;
 }

 @Override
 public @NotNull RecyclerView.ViewHolder onCreateViewHolder(final @NotNull ViewGroup parent, final int viewType) {
  if (viewType == 1) {
   return new StatementViewHolder(parent);
  } else {
   return new SeparatorViewHolder(parent);
  }
 }

 @Override
 public void onBindViewHolder(final @NotNull RecyclerView.ViewHolder holder, final int position) {
  // Separator rows have nothing to bind.
  if (holder instanceof StatementViewHolder) {
   // the first row is a separator
   final Statement statement = statements.get(position - 1);
   ((StatementViewHolder) holder).bindStatement(statement);
  }
 }

 /**
  * Inner rather than static, so the click listener reads the adapter's onStatementClick at click
  * time, and a callback set after binding still takes effect.
  */
 public final class StatementViewHolder extends RecyclerView.ViewHolder {

  public static final int DEFAULT_VIEW_TYPE = 0;

  public final @NotNull TextView statementDescription;

  public StatementViewHolder(final @NotNull ViewGroup parent) {
   super(LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_item, parent, false));

   final TextView description = ViewBindings.findChildViewById(itemView, R.id.statement_description);
   // The layout must contain statement_description; otherwise the holder fails at creation with a
   // NullPointerException that names the resource.
   if (description == null) {
    final String resourceName = itemView.getResources().getResourceName(R.id.statement_description);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
   TextView statementDescription = (TextView) new StatementItemBinding((LinearLayout) itemView, description).statementDescription;
   this.statementDescription = statementDescription;
  }

  void bindStatement(final Statement statement) {
   statementDescription.setText(statement.getDescription());
   // Set again on every bind so a recycled row reports the statement it shows now.
   itemView.setOnClickListener(v -> {
    if (onStatementClick != null) {
     onStatementClick.invoke(statement);
    }
   });
  }

 }

}
