/*
 * Renders the catch-up screen from DVR EPG data that the caller loads and passes in. CatchupScreen
 * picks between a spinner, an empty message and the date-and-channel layout, and its only local
 * state is the index of the chosen date. Picking a date writes that index, which recomposes the
 * screen and looks up the channels for the new date. The TV branch converts each channel to
 * CatchupChannel and CatchupProgram for the focusable rows and cards, while the phone branch
 * passes DvrProgram straight to the touch cards. The two date pills share one text body and the
 * two program cards share another, so only their sizes, colours and input handling differ.
 */
package com.example.ttnbox.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import com.example.ttnbox.data.model.DvrChannelWithName
import com.example.ttnbox.data.model.DvrEpgData
import com.example.ttnbox.data.model.DvrProgram
import com.example.ttnbox.navigation.fetchDvrEpgEffect
import com.example.ttnbox.ui.components.OptimizedThumbnailImage
import com.example.ttnbox.utils.DeviceUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Catch-up (DVR): recorded programmes by date and channel. The EPG is fetched each time the
 * screen is entered; while it loads a spinner shows, and without dates the empty state. The
 * newest date is selected first. TVs get the D-pad rows (DatePill, LegacyCatchupChannelRow),
 * phones the touch rows (MobileDatePill, MobileProgramCard).
 */
@Composable
fun CatchupScreen(
    onFetchDvrEpg: () -> Unit,
    dvrEpgData: DvrEpgData?,
    isLoading: Boolean,
    onPlayDvrProgram: (DvrProgram) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on Unit, so new data or a change of isLoading recomposes the screen without starting
    // the fetch again; it runs again only after the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        fetchDvrEpgEffect(onFetchDvrEpg)
    }
    val context = LocalContext.current
    // Remembered without a key, so the device check runs once while the screen stays composed, not
    // on every recomposition.
    val isTv = remember { DeviceUtils.isTvDevice(context) }
    // The choice survives recomposition but not leaving the screen; 0 picks the first entry of
    // dates.
    var selectedIndex by remember { mutableIntStateOf(0) }
    // A null EPG or a null date list both become an empty list, so the branches below never deal
    // with null dates.
    val dates = dvrEpgData?.dates.orEmpty()

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.BgDark)
            .testTag("CatchupScreen")
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = "Catch-up", color = AppColors.TextWhite, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // The order of the branches matters: loading is checked first, so the spinner replaces any
        // old dates while a fetch runs.
        when {
            isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.Accent)
            }
            // If this branch is false, dvrEpgData is known to be non-null, which lets the else
            // branch call it without a null check.
            dvrEpgData == null || dates.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "No recordings available", color = AppColors.TextGrey, fontSize = 16.sp)
            }
            else -> {
                // Clamps a stale choice after a refetch: with selectedIndex 5 and a new list of 3
                // dates, lastIndex is 2 and date 2 is shown. The stored index itself is not
                // changed. The list is non-empty here, so the range 0..lastIndex is always valid.
                val index = selectedIndex.coerceIn(0, dates.lastIndex)
                val channels = dvrEpgData.getChannelsForDate(dates[index])
                // One setter is shared by both layouts; writing the state recomposes the screen
                // with the new index and its channels.
                val onDateSelected: (Int) -> Unit = { selectedIndex = it }
                if (isTv) {
                    TvLazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Builds the item content for position it from the whole list and the
                        // clamped index, then invokes it with the row's item scope.
                        items(dates.size) { DateSelectorItemContent(dates, index, onDateSelected)(this, it) }
                    }
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(20.dp)) {
                        // The TV row works on CatchupProgram copies, so a click looks the original
                        // DvrProgram up again by id. The first program with that id is played, and
                        // nothing plays if none matches.
                        items(channels) { channel ->
                            LegacyCatchupChannelRow(channel.toCatchupChannel(), onProgramClick = { program ->
                                channel.programs.find { it.id == program.id }?.let(onPlayDvrProgram)
                            })
                        }
                    }
                } else {
                    // The phone layout keeps DvrChannelWithName as it is; no conversion is needed
                    // because MobileProgramCard reads DvrProgram directly.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(dates.size) { MobileDateSelectorItemContent(dates, index, onDateSelected)(this, it) }
                    }
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        items(channels) { channel -> MobileCatchupChannelRow(channel, onPlayDvrProgram) }
                    }
                }
            }
        }
    }
}

/** A DVR date "yyyy-MM-dd" as its short weekday and day of month, e.g. ("Wed", "16"); unparsable text is kept whole. */
fun formatDateLabel(date: String): Pair<String, String> = try {
    // The input pattern uses Locale.US so that parsing does not depend on the device's language.
    val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!
    // Output uses the device locale, so the weekday text follows the system language; "d" has no
    // leading zero, so the fifth of a month shows "5".
    SimpleDateFormat("EEE", Locale.getDefault()).format(parsed) to SimpleDateFormat("d", Locale.getDefault()).format(parsed)
} catch (e: ParseException) {
    // Only a parse failure is caught; for example "today" becomes ("today", ""), which puts the
    // raw text in the weekday slot and leaves the day number blank.
    date to ""
}

/** The TV row's view of a channel: its initial as the logo, the programmes by id. */
private fun DvrChannelWithName.toCatchupChannel() = CatchupChannel(
    id = name.hashCode(),
    name = name,
    logoLetter = name.take(1).uppercase(),
    logoColor = AppColors.Accent,
    programs = programs.map { CatchupProgram(it.id, it.title, it.startTime, it.endTime, it.image.orEmpty()) }
)

/** A date on the TV: weekday over day number, gold when selected. */
@Composable
fun DatePill(shortDay: String, dayNum: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A selected pill keeps the accent colour even when focused, so the selection stays visible
    // under the D-pad; only unselected pills change colour on focus. The unfocused border is 0 dp
    // and transparent, so only focus draws a white outline.
    Surface(
        onClick = onClick,
        modifier = modifier.width(72.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(12.dp)),
        colors = ClickableSurfaceDefaults.colors(
            containerColor = if (selected) AppColors.Accent else AppColors.BgCard,
            focusedContainerColor = if (selected) AppColors.Accent else AppColors.BgHover
        ),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.1f),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(12.dp)),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.TextWhite), RoundedCornerShape(12.dp))
        )
    ) {
        // Both pill kinds share this body, so labels and colours stay the same on TV and phone.
        DatePillText(shortDay, dayNum, selected)
    }
}

/** A date on a phone: the same labels in a smaller chip. */
@Composable
fun MobileDatePill(shortDay: String, dayNum: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The phone chip has no focus colour, border or scale; only the selected state changes its
    // background.
    Box(
        modifier = modifier
            .width(56.dp)
            .background(if (selected) AppColors.Accent else AppColors.BgCard, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
    ) {
        DatePillText(shortDay, dayNum, selected)
    }
}

@Composable
private fun DatePillText(shortDay: String, dayNum: String, selected: Boolean) {
    // Black text is used on the accent background of a selected pill, white on the card colour
    // otherwise.
    val color = if (selected) Color.Black else AppColors.TextWhite
    // fillMaxWidth inside the fixed-width pill (72 dp or 56 dp) lets the labels centre
    // horizontally.
    Column(Modifier.padding(vertical = 8.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = shortDay, color = color, fontSize = 12.sp)
        Text(text = dayNum, color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

/** A channel's recorded programmes on the TV: its initial and name, then a D-pad row of cards. */
@Composable
fun LegacyCatchupChannelRow(channelGroup: CatchupChannel, onProgramClick: (CatchupProgram) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The logo is a 32 dp circle in the channel's logoColor holding its letter;
            // toCatchupChannel always sets the accent colour and the first letter of the name,
            // uppercased.
            Box(Modifier.size(32.dp).background(channelGroup.logoColor, CircleShape), contentAlignment = Alignment.Center) {
                Text(text = channelGroup.logoLetter, color = Color.Black, fontWeight = FontWeight.Bold)
            }
            Text(text = channelGroup.name, color = AppColors.TextWhite, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        }
        TvLazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // One item for each program, each built from the whole list, its position and the
            // click callback, like the date row.
            items(channelGroup.programs.size) { LegacyChannelRowItemContent(channelGroup.programs, onProgramClick)(this, it) }
        }
    }
}

/** A recorded programme on the TV: thumbnail, title and time range. */
@Composable
fun LegacyProgramCard(program: CatchupProgram, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A fixed 200 dp width matches the image width passed to ProgramCardBody below, so image and
    // card line up.
    Surface(
        onClick = onClick,
        modifier = modifier.width(200.dp),
        shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(8.dp)),
        colors = ClickableSurfaceDefaults.colors(containerColor = AppColors.BgCard, focusedContainerColor = AppColors.BgHover),
        scale = ClickableSurfaceDefaults.scale(focusedScale = 1.05f),
        border = ClickableSurfaceDefaults.border(
            border = Border(BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(8.dp)),
            focusedBorder = Border(BorderStroke(2.dp, AppColors.Accent), RoundedCornerShape(8.dp))
        )
    ) {
        // The time range shows startTime and endTime as they come from the data, with no
        // formatting.
        ProgramCardBody(program.thumbnail, program.name, "${program.startTime} - ${program.endTime}", 200)
    }
}

/** A recorded programme on a phone: thumbnail, title, time range and length. */
@Composable
fun MobileProgramCard(program: DvrProgram, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // A fixed 160 dp width, again matching the image width handed to ProgramCardBody.
    Box(
        modifier = modifier
            .width(160.dp)
            .background(AppColors.BgCard, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
    ) {
        // Time range and duration come from DvrProgram's own helpers, which the TV card does not
        // use.
        ProgramCardBody(program.image, program.title, "${program.getTimeRange()} · ${program.getFormattedDuration()}", 160)
    }
}

/**
 * Shared body of both program cards; width is a whole number of dp, and the image height is
 * derived from it as 16:9.
 */
@Composable
private fun ProgramCardBody(image: String?, title: String, time: String, width: Int) {
    Column {
        // The height uses integer division: 200 gives 200 * 9 / 16 = 112 dp (112.5 rounded down),
        // and 160 gives 90 dp.
        OptimizedThumbnailImage(imageUrl = image, contentDescription = title, width = width.dp, height = (width * 9 / 16).dp, cornerRadius = 0.dp)
        Column(Modifier.padding(8.dp)) {
            // Long titles are cut to one line with an ellipsis, so every card in a row keeps the
            // same height.
            Text(text = title, color = AppColors.TextWhite, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(text = time, color = AppColors.TextGrey, fontSize = 12.sp)
        }
    }
}

/** A channel's recorded programmes on a phone: its name, then a row of cards. */
@Composable
private fun MobileCatchupChannelRow(channel: DvrChannelWithName, onProgramClick: (DvrProgram) -> Unit) {
    // The phone channel row has only the name as its heading, with no letter logo.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = channel.name, color = AppColors.TextWhite, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Items are built the same way as in the TV row, but from DvrProgram and with the
            // caller's callback passed straight through.
            items(channel.programs.size) { MobileChannelRowItemContent(channel.programs, onProgramClick)(this, it) }
        }
    }
}
