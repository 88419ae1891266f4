package com.bradanix.core_kmm.shared.service

import com.bradanix.core_kmm.shared.model.JukeboxMode
import com.bradanix.core_kmm.shared.util.EnumIdAwareSerializer

/*********************************************** JukeboxMode **********************************************/

internal object JukeboxModeSerializer :
    EnumIdAwareSerializer<JukeboxMode>(JukeboxMode.entries.toTypedArray(), JukeboxMode.NORMAL)
