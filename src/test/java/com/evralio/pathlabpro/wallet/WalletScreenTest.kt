/*
 * Drives the wallet screen under Robolectric against a freshly built database. It records two cash
 * and two UPI payments through the repository, then checks that rows appear newest first by their
 * on-screen position and that the two totals read ₹500.00 and ₹400.00. It then enters a cashier
 * code in the settlement form, confirms, and expects the cash total to drop to ₹0.00, the UPI
 * total to stay at ₹400.00 and every row to read Settled.
 */
package com.evralio.pathlabpro.wallet

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.waitUntilShown
import com.evralio.pathlabpro.ui.screens.wallet.WalletScreen
import com.evralio.pathlabpro.ui.screens.wallet.WalletViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class WalletScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var app: PathLabApp

    @Before
    fun setUp() {
        // A fresh database for this test: drop the singleton and build the app's repositories again.
        AppStartSupport.forgetDatabase()
        app = ApplicationProvider.getApplicationContext<PathLabApp>()
        app.onCreate()
    }

    /**
     * Passes only once every given text has at least one node, so it needs no fixed order among
     * the texts.
     */
    private fun waitForAll(vararg texts: String) = rule.waitUntilShown {
        texts.all { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Smaller values sit higher on screen, so comparing tops checks row order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun walletListsNewestFirst_showsTotals_settlesCash() {
        val viewModel = WalletViewModel(app.walletRepository)
        rule.runOnUiThread { rule.activity.setContent { WalletScreen(viewModel) } }
        // Waits for the empty state first, so the screen is showing before any payment is
        // recorded.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("No transactions yet").fetchSemanticsNodes().isNotEmpty() }

        val repo = app.walletRepository
        runBlocking {
            repo.recordCashPayment(1, "Asha Verma", 200.0, "CASH-PLP-1")
            Thread.sleep(5) // distinct timestamps, so the order is defined
            repo.recordUpiPayment(2, "Bala Iyer", 250.0, "UPI-2")
            Thread.sleep(5)
            repo.recordCashPayment(3, "Chitra Rao", 300.0, "CASH-PLP-3")
            Thread.sleep(5)
            repo.recordUpiPayment(4, "Dev Singh", 150.0, "UPI-4")
        }

        // The list, the cash total and the UPI total come from three flows that update one by one.
        waitForAll("₹500.00", "₹400.00", "Dev Singh", "Chitra Rao", "Bala Iyer", "Asha Verma")
        rule.onNodeWithText("₹400.00").assertExists()
        rule.onNodeWithText("No transactions yet").assertDoesNotExist()
        // Dev Singh was recorded last, so newest first puts him on top and Asha Verma at the
        // bottom.
        assertTrue(top("Dev Singh") < top("Chitra Rao"))
        assertTrue(top("Chitra Rao") < top("Bala Iyer"))
        assertTrue(top("Bala Iyer") < top("Asha Verma"))
        // Expects two Pending rows before settlement.
        rule.onAllNodesWithText("Pending").assertCountEquals(2)

        rule.onNodeWithText("Settle Cash with Cashier").performClick()
        rule.onNodeWithText("Cashier Code").performTextInput("CSH-07")
        rule.onNodeWithText("Confirm Settlement").performClick()

        // Settlement changes the cash total, the row statuses and the message separately, so all
        // three are waited on together.
        rule.waitUntilShown {
            rule.onAllNodesWithText("₹0.00").fetchSemanticsNodes().isNotEmpty() &&
                rule.onAllNodesWithText("Settled").fetchSemanticsNodes().size == 4 &&
                rule.onAllNodesWithText("Cash settled with the lab cashier").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Cash settled with the lab cashier").assertExists()
        // UPI payments, 250 + 150 = 400, are not part of the cash settlement, so their total is
        // unchanged.
        rule.onNodeWithText("₹400.00").assertExists()
        // The two rows that were Pending now read Settled, giving four Settled and none Pending.
        rule.onAllNodesWithText("Pending").assertCountEquals(0)
        rule.onAllNodesWithText("Settled").assertCountEquals(4)
    }
}
