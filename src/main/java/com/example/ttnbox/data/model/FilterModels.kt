package com.example.ttnbox.data.model
