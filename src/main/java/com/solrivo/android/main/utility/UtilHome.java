package com.solrivo.android.main.utility;

public class UtilHome extends UtilLists {
}
