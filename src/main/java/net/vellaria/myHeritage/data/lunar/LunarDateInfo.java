package net.vellaria.myHeritage.data.lunar;

interface LunarDateInfo
{
    int maxYear = 2101;
    int[][] monthIndexTable = {};
    int[][] monthInfoTable = { { 29 }, { 30 } };
}
