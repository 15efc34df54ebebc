package com.fenralia.app.newsmodule.model

/** One address of a video, with its resolution's name (标清, 高清…). */
class Address(var title: String?, var url: String?)
