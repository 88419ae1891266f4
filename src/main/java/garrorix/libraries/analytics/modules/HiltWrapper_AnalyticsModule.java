/*
 * Brings AnalyticsModule's bindings into the graph by including it in this empty module.
 */
package garrorix.libraries.analytics.modules;

import dagger.Module;

@Module(
        includes = AnalyticsModule.class
)
public final class HiltWrapper_AnalyticsModule {
}
