// Stand-in for the outside encoding library's Configurator: registers a set of encoders on a
// config in one call.
package config;

public interface Configurator {
   void configure(EncoderConfig config);
}
