/*
 * Calls the API's generateStream with the activity's stored auth token and the given body.
 */
package com.example.ttnbox

suspend fun MainActivity.requestStream(requestBody: Map<String, Int>) =
    apiService.generateStream(authToken, requestBody)
