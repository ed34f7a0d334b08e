package com.braneza.standin;

/**
 * The backend stand-in's paths for main tabs, home and community discovery (part 4).
 */
final class DiscoveryRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
    }
}
