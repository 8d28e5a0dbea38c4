// Stand-in for the AMap search SDK's SuggestionCity: a city where a search would find more; the stand-in
// search suggests none.
package com.amap.api.services.core;

public class SuggestionCity {
}
