package com.bradanix.core_kmm.barlink.viewmodel

internal suspend fun loadRequiredDataTask(){
        // Each load runs only while its data is missing, so repeat calls skip finished work.
        if(PaymentHandler.paymentRepo.providers.value.dropInProvider == null){
            PaymentHandler.paymentRepo.loadProviderInfo()
        }
        if (PaymentHandler.fundingLevelList.value.isEmpty()){
            // Without a location and main device, funding levels stay empty.
            PaymentHandler.currLocation.value?.let { loc ->
               loc.mainDevice?.let { device ->
                  PaymentHandler.paymentRepo.loadFundingLevels(loc.id,device.deviceId, device.deviceType)
               }
            }
        }
    }
