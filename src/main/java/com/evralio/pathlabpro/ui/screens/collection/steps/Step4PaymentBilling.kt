package com.evralio.pathlabpro.ui.screens.collection.steps

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.theme.emeraldSuccess
import com.evralio.pathlabpro.ui.util.BarcodeGenerator

/**
 * Step 4: the bill and its net payable, collected as cash or by UPI (a QR of the UPI link).
 * Confirming records the payment.
 */
@Composable
fun Step4PaymentBilling(
    booking: BookingWithDetails,
    selectedPaymentMode: PaymentMode,
    isPaymentSettled: Boolean,
    upiQrContent: String,
    viewModel: CollectionViewModel
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Payment & Billing", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                BillRow("Tests (${booking.testNames.size})", booking.totalAmount)
                booking.spotTests.forEach { BillRow("${it.testName} (${it.memberName})", it.price) }
                BillRow("Home collection fee", booking.homeCollectionFee)
                if (booking.discountAmount > 0) BillRow("Discount", -booking.discountAmount)
                HorizontalDivider()
                BillRow("Net Payable", booking.netPayable, bold = true)
            }
        }
        if (isPaymentSettled) {
            Text("✓ Payment recorded (${booking.paymentMode.name.replace('_', ' ')})", color = emeraldSuccess, fontWeight = FontWeight.SemiBold)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = selectedPaymentMode == PaymentMode.CASH_COLLECTED,
                    onClick = { viewModel.selectPaymentMode(PaymentMode.CASH_COLLECTED) },
                    label = { Text("Cash") }
                )
                FilterChip(
                    selected = selectedPaymentMode == PaymentMode.UPI_COLLECTED,
                    onClick = { viewModel.selectPaymentMode(PaymentMode.UPI_COLLECTED) },
                    label = { Text("UPI") }
                )
            }
            if (selectedPaymentMode == PaymentMode.UPI_COLLECTED) {
                val qr = remember(upiQrContent) { BarcodeGenerator.generateQrBitmap(upiQrContent, 512)?.asImageBitmap() }
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    if (qr != null) {
                        Image(qr, contentDescription = "UPI QR code", modifier = Modifier.size(220.dp))
                    }
                    Text("Ask the patient to scan and pay ₹${"%.2f".format(booking.netPayable)}", style = MaterialTheme.typography.bodySmall)
                }
            }
            Button(
                onClick = viewModel::confirmPayment,
                enabled = selectedPaymentMode == PaymentMode.CASH_COLLECTED || selectedPaymentMode == PaymentMode.UPI_COLLECTED,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = TealPrimary)
            ) { Text("Confirm Payment Received") }
        }
    }
}

@Composable
private fun BillRow(label: String, amount: Double, bold: Boolean = false) {
    val weight = if (bold) FontWeight.Bold else FontWeight.Normal
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontWeight = weight)
        Text("₹${"%.2f".format(amount)}", fontWeight = weight)
    }
}
