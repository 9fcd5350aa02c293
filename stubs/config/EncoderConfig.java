// Stand-in for the outside encoding library's EncoderConfig: a registry that takes object encoders.
package config;

import encoding.ObjectEncoder;

public interface EncoderConfig {
   EncoderConfig registerEncoder(Class c, ObjectEncoder e);
}
