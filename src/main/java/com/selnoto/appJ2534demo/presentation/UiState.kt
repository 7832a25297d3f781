/*
 * Holds one mutable error message, which is empty by default.
 */
package com.selnoto.appJ2534demo.presentation

data class UiState(
    var errorMessage: String = ""
)
