package com.example.ttnbox.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.example.ttnbox.data.model.CategoryResponse
import com.example.ttnbox.data.model.ChannelResponse

/**
 * The channels of one category (id 0 stands for all channels), named [categoryName].
 */
@Composable
fun CategoryScreen(
    categoryId: Int,
    categoryName: String,
    categories: List<CategoryResponse>,
    channels: List<ChannelResponse>,
    favoriteChannelIds: Set<Int>,
    onBackPress: () -> Unit,
    onChannelClick: (ChannelResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("CategoryScreen")
    )
}
