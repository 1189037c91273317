package com.eldavan.lib.dialog;

public enum GravityEnum {
    START, CENTER, END
}
