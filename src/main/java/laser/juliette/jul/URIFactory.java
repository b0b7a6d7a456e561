package laser.juliette.jul;

import java.net.URI;

/**
 * Makes the URI under which a file named in a descriptor is found.
 */
public interface URIFactory {

    public URI createURI(String fileName);

}
