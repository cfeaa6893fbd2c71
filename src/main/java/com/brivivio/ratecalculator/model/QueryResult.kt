/*
 * One query record, Serializable so lists of it fit in a Bundle.
 */
package com.brivivio.ratecalculator.model

import java.io.Serializable

data class QueryResult(
    val date: String, val area: String, val reason: String,
    val score: String, val money: String, val handled: String,
    val city: String = ""
) : Serializable
