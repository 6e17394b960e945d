/*
 * Hosts the statements screen: runs the base class's onCreate first, then sets the
 * statements_activity layout.
 */
package sm.bkn301.tpay.transactions.statements

import android.os.Bundle
import app.statements.di.StatementsActivityBase
import com.kreosoft.tpay.R

class StatementsActivity : StatementsActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.statements_activity)
    }

}
