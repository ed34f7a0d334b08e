package com.braneza.standin;

/**
 * The backend stand-in's paths for expo, referrals, profile, notifications (part 10).
 */
final class ExpoRoutes implements Backend.Routes {

    @Override
    public void register(Backend backend) {
    }
}
