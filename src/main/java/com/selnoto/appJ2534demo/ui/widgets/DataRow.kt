/*
 * Lays out a bold label, an 8 dp gap and then its value in one full-width row.
 */
package com.selnoto.appJ2534demo.ui.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One label and its value on a line.
 */
@Composable
fun DataRow(label: String, value: String) {
    // The 4 dp above and below keeps stacked rows apart; 8 dp is kept at each side.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 4.dp)) {
        Text(text = label, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(8.dp))
        // The value follows the label directly; values of different rows do not line up in a
        // column.
        Text(text = value)
    }
}
