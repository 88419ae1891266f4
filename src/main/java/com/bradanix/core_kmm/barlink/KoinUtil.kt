/*
 * Passes MyModule one Koin module that binds the given Android Context as a single instance.
 */
package com.bradanix.core_kmm.barlink

import android.content.Context
import com.bradanix.core_kmm.barlink.module.MyModule
import org.koin.dsl.module

fun initializeCoreKMM(context: Context) {
  MyModule.initializeCoreKMM(listOf(module {
    single<Context> { context }
  }))
}
