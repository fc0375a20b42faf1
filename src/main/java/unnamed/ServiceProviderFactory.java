/*
 * A Provider that keeps two modules and, on each get(), returns the result of
 * ServiceBuilder.provide with them; create() is a static wrapper around the constructor.
 */
package unnamed;

public final class ServiceProviderFactory implements Provider {

  public final ServiceModule serviceModule;
  public final ConfigModule configModule;

  public ServiceProviderFactory(ServiceModule serviceModule, ConfigModule configModule) {
    this.serviceModule = serviceModule;
    this.configModule = configModule;
  }

  public static Provider create(ServiceModule serviceModule, ConfigModule configModule) {
    return new ServiceProviderFactory(serviceModule, configModule);
  }

  @Override
  public final Object get() {
    return ServiceBuilder.provide(serviceModule, configModule);
  }
}
