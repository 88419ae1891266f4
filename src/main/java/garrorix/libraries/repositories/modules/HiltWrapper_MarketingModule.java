/*
 * Empty Dagger module whose only role is to include MarketingModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = MarketingModule.class
)
public final class HiltWrapper_MarketingModule {
}
