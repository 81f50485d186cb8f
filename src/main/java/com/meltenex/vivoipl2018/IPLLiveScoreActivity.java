package com.meltenex.vivoipl2018;

/**
 * A match's live score: the page at the "url" extra, shown as IPLRecordActivity shows it.
 */
public class IPLLiveScoreActivity extends IPLRecordActivity {
}
