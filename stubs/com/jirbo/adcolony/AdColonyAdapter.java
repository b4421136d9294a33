// Stand-in for the AdColony mediation adapter (not served by any registry): the adapter class, used as a network extras key.
package com.jirbo.adcolony;

public class AdColonyAdapter {
}
