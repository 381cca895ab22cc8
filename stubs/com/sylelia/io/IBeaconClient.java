// Stand-in for the Easen device SDK's beacon client interface com.sylelia.io.IBeaconClient (the
// maker's SDK cannot be had). Compile-only: the project uses it only as a list element type.
package com.sylelia.io;

public interface IBeaconClient {
}
