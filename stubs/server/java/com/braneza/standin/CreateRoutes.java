package com.braneza.standin;

/**
 * The backend stand-in's paths for creating a community, posts and drafts (part 7).
 */
final class CreateRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
    }
}
