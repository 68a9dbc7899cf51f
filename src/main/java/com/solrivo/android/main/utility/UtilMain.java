package com.solrivo.android.main.utility;

public class UtilMain extends UtilHome {
}
