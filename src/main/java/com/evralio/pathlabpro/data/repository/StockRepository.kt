/*
 * Keeps the collection-supply inventory as an observable list. It starts from a fixed seed list,
 * and any count saved in SharedPreferences under "stock_<id>" replaces the seed count for that
 * item. Increment, decrement and replenishment each rebuild the list inside one StateFlow update
 * and save every changed count. Replenishment adds the ordered quantities locally first, then
 * sends each order to the server on an IO coroutine and subtracts the orders it refuses. Reset
 * wipes the saved counts and restores the seed counts.
 */
package com.evralio.pathlabpro.data.repository

import android.content.Context
import com.evralio.pathlabpro.data.model.RequisitionOrder
import com.evralio.pathlabpro.data.model.StockCategory
import com.evralio.pathlabpro.data.model.StockItem
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.data.remote.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StockRepository(context: Context) {
    /**
     * Each item's count is saved as one Int under "stock_" plus its id, and this class writes no
     * other key to this file.
     */
    private val prefs = context.getSharedPreferences("pathlab_pro_stocks", Context.MODE_PRIVATE)

    // Seed initial inventory
    private val initialStockList = listOf(
        StockItem("TUBE_EDTA", "Purple Top (EDTA K2/K3)", StockCategory.VACUTAINER_TUBES, TubeType.EDTA_PURPLE, 28, 10, "tubes", "For CBC, HbA1c, ESR, Blood Grouping (3ml draw)"),
        StockItem("TUBE_SST", "Red / Gold Top (SST Gel Clot)", StockCategory.VACUTAINER_TUBES, TubeType.SST_RED, 22, 10, "tubes", "For Lipid, LFT, KFT, Thyroid, Serum Chemistries (4ml draw)"),
        StockItem("TUBE_NAF", "Grey Top (Sodium Fluoride)", StockCategory.VACUTAINER_TUBES, TubeType.FLUORIDE_GREY, 14, 8, "tubes", "For Fasting Blood Sugar, PPBS, GTT (2ml draw)"),
        StockItem("TUBE_URINE", "Sterile Specimen Container (Yellow)", StockCategory.VACUTAINER_TUBES, TubeType.STERILE_CONTAINER, 8, 6, "cups", "Graduated 60ml sterile leakproof urine collection container"),
        StockItem("TUBE_CITRATE", "Light Blue Top (Sodium Citrate)", StockCategory.VACUTAINER_TUBES, TubeType.SODIUM_CITRATE_BLUE, 6, 5, "tubes", "For PT/INR, Coagulation cascade, D-Dimer (2.7ml draw)"),
        StockItem("NEEDLE_21G", "Vacutainer Multi-Sample Needles 21G", StockCategory.NEEDLES_LANCETS, null, 35, 15, "pcs", "Standard 21G x 1.5 inch green safety collection needles"),
        StockItem("NEEDLE_BUTTERFLY", "Safety Winged Butterfly Set 23G", StockCategory.NEEDLES_LANCETS, null, 11, 8, "pcs", "Pediatric and geriatric fragile vein infusion set with luer adapter"),
        StockItem("SWAB_ALCOHOL", "70% Isopropyl Alcohol Swabs", StockCategory.SANITIZATION_SWABS, null, 45, 20, "pouches", "Hospital-grade sterile venipuncture antiseptic prep pads"),
        StockItem("TOURNIQUET", "Latex-free Quick Release Tourniquet", StockCategory.COLLECTION_ACCESSORIES, null, 3, 2, "pcs", "High-elastic buckle tourniquet for gentle venous engorgement"),
        StockItem("BANDAID_SPOT", "Round Hemostatic Spot Band-Aids", StockCategory.COLLECTION_ACCESSORIES, null, 50, 20, "pcs", "Antiseptic post-venipuncture spot compression bandages"),
        StockItem("MICROPORE_TAPE", "Micropore Surgical Adhesive Tape (1 inch)", StockCategory.COLLECTION_ACCESSORIES, null, 4, 2, "rolls", "Hypoallergenic breathable paper tape"),
        StockItem("BIOHAZARD_BAG", "Yellow Biohazard Secondary Bags", StockCategory.SANITIZATION_SWABS, null, 16, 8, "bags", "Double-zip lock leakproof bags with biohazard symbol")
    )

    /**
     * This runs during construction and reads initialStockList, so that list must be declared
     * above this property, or it would still be null when loadStocks runs.
     */
    private val _stocks = MutableStateFlow(loadStocks())
    val stocks: StateFlow<List<StockItem>> = _stocks.asStateFlow()

    private fun loadStocks(): List<StockItem> {
        return initialStockList.map { init ->
            val savedCount = prefs.getInt("stock_${init.id}", -1)
            if (savedCount >= 0) {
                init.copy(currentCount = savedCount)
            } else {
                init
            }
        }
    }

    fun incrementStock(id: String, amount: Int = 1) {
        // update re-runs this lambda if another caller changed the list meanwhile, so the
        // preference write can run more than once, each time with the count from the latest list.
        _stocks.update { list ->
            list.map { item ->
                if (item.id == id) {
                    // There is no upper bound, and an id that matches no item leaves the list
                    // unchanged and writes nothing.
                    val newCount = item.currentCount + amount
                    prefs.edit().putInt("stock_${item.id}", newCount).apply()
                    item.copy(currentCount = newCount)
                } else {
                    item
                }
            }
        }
    }

    fun decrementStock(id: String, amount: Int = 1) {
        _stocks.update { list ->
            list.map { item ->
                if (item.id == id) {
                    // The count is floored at zero: a count of 3 minus 5 is saved as 0, not -2.
                    val newCount = (item.currentCount - amount).coerceAtLeast(0)
                    prefs.edit().putInt("stock_${item.id}", newCount).apply()
                    item.copy(currentCount = newCount)
                } else {
                    item
                }
            }
        }
    }

    fun applyRequisitionReplenishment(orders: List<RequisitionOrder>) {
        _stocks.update { list ->
            list.map { item ->
                val relevantOrder = orders.find { it.stockId == item.id }
                if (relevantOrder != null) {
                    // For example, a count of 6 with a requested quantity of 20 becomes 26, which
                    // is saved before any server reply.
                    val newCount = item.currentCount + relevantOrder.requestedQuantity
                    prefs.edit().putInt("stock_${item.id}", newCount).apply()
                    item.copy(currentCount = newCount)
                } else {
                    item
                }
            }
        }
        
        // Send the stock requests to the backend asynchronously
        CoroutineScope(Dispatchers.IO).launch {
            try {
                orders.forEach { order ->
                    // A request the server did not take is taken back off the local count
                    if (!ApiClient.requestStock(order.itemName, order.requestedQuantity, order.urgency, "Requisition from mobile app")) {
                        // The reversal goes through decrementStock, so it is floored at zero and
                        // saved like any manual decrement.
                        decrementStock(order.stockId, order.requestedQuantity)
                    }
                }
            } catch (e: Exception) {
                // requestStock reports failures by its result, not by throwing
            }
        }
    }

    /**
     * Clearing the file removes every saved count, so a later loadStocks would also return the
     * seed counts set here.
     */
    fun resetToDefaults() {
        prefs.edit().clear().apply()
        _stocks.value = initialStockList
    }
}
