package com.dranelio.iphonelaunche.applethemer;

import com.dranelio.iphonelaunche.applethemer.utils.HttpUtils;

/**
 * Sends one query to the backend and keeps the answer; null when it failed.
 */
class QueryRunner {
    String result;

    /**
     * The answer is also kept in result; both are null on failure.
     */
    String execute(String query) {
        result = HttpUtils.get(query);
        return result;
    }
}
