package com.dralania.controller

/** The list controller of "my appeals" (the signed-in user's own appeals). */
class MyPoliticsListController
