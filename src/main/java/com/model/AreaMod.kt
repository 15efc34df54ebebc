package com.model

/** An area (county) of the area news: its catalog id, its name and the key of its PDMI channel. */
class AreaMod(val id: String, val area: String, val appKey: String)
