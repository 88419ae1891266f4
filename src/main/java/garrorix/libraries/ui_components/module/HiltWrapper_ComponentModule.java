/*
 * A Dagger module with no bindings of its own; any component that includes it also gets all of
 * ComponentModule's bindings.
 */
package garrorix.libraries.ui_components.module;

@dagger.Module(
    includes = ComponentModule.class
)
public final class HiltWrapper_ComponentModule {
}
