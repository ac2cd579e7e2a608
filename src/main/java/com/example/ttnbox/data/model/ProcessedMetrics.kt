package com.example.ttnbox.data.model

/**
 * The server's account of what it stored from a metrics request. The app reads nothing from it,
 * so no field is mapped.
 */
class ProcessedMetrics
