/*
 * Fills in provider info and funding levels on the payment repository only when they are missing,
 * so repeated calls skip work already done.
 */
package com.bradanix.core_kmm.barlink.viewmodel

import com.bradanix.core_kmm.barlink.data.FeatureManager

internal suspend fun loadRequiredDataTask(){
        // Provider info is reloaded only while no drop-in provider is known.
        if(PaymentHandler.paymentRepo.providers.value?.dropInProvider == null){
            PaymentHandler.paymentRepo.loadProviderInfo()
        }
        if (PaymentHandler.fundingLevelList.value.isEmpty()){
            // Without a location and payment device, funding levels stay empty.
            PaymentHandler.currLocation.value?.let { loc ->
               FeatureManager.paymentDevice?.let { device ->
                  PaymentHandler.paymentRepo.loadFundingLevels(loc.id,device.deviceId, device.deviceType)
               }
            }
        }
    }
