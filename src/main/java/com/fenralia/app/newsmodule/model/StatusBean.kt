package com.fenralia.app.newsmodule.model

/** One choice of a status list (e.g. an appeal's state); the chosen one is selected. */
class StatusBean(var name: String? = null, var isSelected: Boolean = false)
