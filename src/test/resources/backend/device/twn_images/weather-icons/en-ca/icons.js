{
  "icon": {
    "obs": {"1": "wxicon_1", "2": "wxicon_2", "3": "wxicon_3", "18": "wxicon_18"},
    "fx": {"1": "wxicon_sm_1", "2": "wxicon_sm_2", "3": "wxicon_sm_3", "18": "wxicon_sm_18"}
  }
}
