/*
 * Body of version.json; only its version number is read.
 */
package s6;

public class VersionResponse {

    public int version;

    public int getVersion() {
        return version;
    }
}
