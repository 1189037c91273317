/*
 * Lets each form row view report its entered value as a FormResult.
 */
package com.eldavan.mmmy.center.otherInfoWidget;

import com.eldavan.mmmy.center.bean.FormResult;

interface IItemViewResultCallback {
    FormResult getResult();
}
