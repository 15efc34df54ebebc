package com.torvarex.project.shanshipin.bean

/** Posted when the app's audio starts or stops. */
class AudioStatusChanged
