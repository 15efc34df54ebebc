package com.zimeiti.event;

/** The self-media pages should read the login state again. */
public class ZIMeiTINoteLogin {
}
