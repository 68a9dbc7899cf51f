package com.solrivo.android.main.utility;

public class UtilLists extends UtilScreens {
}
